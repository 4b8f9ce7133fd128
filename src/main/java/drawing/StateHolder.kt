package drawing

/** Shared by the overlays: whether the viewer's drawing or pointer session is on. */
class StateHolder {
    @Volatile
    var drawingActive = false
}
