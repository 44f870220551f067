// Stand-in for Material's show/hide-on-scroll state: whether the view is hidden and how many animation cycles ran.
package app.visibility

class ButtonVisibility(val controller: Controller) {
    class Controller {
        var isAlreadyHidden = false
        var cycles = 0

        fun resetCycles() {
            cycles = 0
        }
    }
}
