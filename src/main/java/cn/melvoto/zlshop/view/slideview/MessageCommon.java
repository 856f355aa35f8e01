/*
 * Holds one cached SlideView reference in a public field.
 */
package cn.melvoto.zlshop.view.slideview;

public class MessageCommon {
    //缓存到的slideview
    public SlideView slideView;
}
