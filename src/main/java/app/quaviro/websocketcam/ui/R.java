package app.quaviro.websocketcam.ui;

public final class R {

    private R() {
    }

}
