// Stand-in for the Android Auto Image Slider library (com.smarteist.autoimageslider), which no registry
// here serves: the indicator animation kinds, with the constant the app uses. The stand-in SliderView
// only records the choice.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    WORM
}
