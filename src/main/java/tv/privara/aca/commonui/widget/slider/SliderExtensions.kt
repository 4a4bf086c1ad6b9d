package tv.privara.aca.commonui.widget.slider

/*
 * What a slider offers its view model beyond the view: rotation that starts from a given item.
 */
interface SliderExtensions<SliderPage> {

    fun rotateToNextPage(itemPosition: Int?)
}
