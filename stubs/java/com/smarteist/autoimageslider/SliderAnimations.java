// Stand-in for the Android Auto Image Slider library (com.smarteist.autoimageslider), which no registry
// here serves: the page transition kinds, with the constant the app uses. SIMPLETRANSFORMATION is the
// ViewPager's plain sliding, which the stand-in SliderView always shows.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
