package mmpp.media;

/**
 * Plain stand-in for the handset's own media API, which no registry serves.
 * It plays nothing; start and stop each print one line naming the media location.
 */
public class MediaPlayer {
    private String location;

    public void setMediaLocation(String location) {
        this.location = location;
    }

    public void start() {
        System.out.println("MediaPlayer start " + location);
    }

    public void stop() {
        System.out.println("MediaPlayer stop " + location);
    }
}
