/*
 * Envelope whose d field holds a single ImageModel rather than a list.
 */
package quasavio.everest.com.production.models;

public class ImageResponse {

    ImageModel d;

    public ImageModel getD() {
        return d;
    }

    public void setD(ImageModel d) {
        this.d = d;
    }
}
