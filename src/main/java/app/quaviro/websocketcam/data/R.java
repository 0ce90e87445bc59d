package app.quaviro.websocketcam.data;

public final class R {

    private R() {
    }

}
