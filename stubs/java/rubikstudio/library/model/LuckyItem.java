// Stand-in for the Lucky Wheel library (rubikstudio.library.model), which no registry here serves: one
// slice of the wheel, with the texts and the colour LuckyWheelView draws.
package rubikstudio.library.model;

public class LuckyItem {
    public String topText;
    public String secondaryText;
    public int color;
}
