// Stand-in for the lucky wheel widget's slot: the widget can't be had here.
package rubikstudio.library.model;

public class LuckyItem {
    public String text;
    public int icon;
    public int color;
}
