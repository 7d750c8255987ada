package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import javax.imageio.ImageIO;

/**
 * STAND-IN for the photo site that PhotoUrlCatalog names, which can't be reached from here. Once
 * installed, every http and https request in this JVM is answered here: a photo URL of that site
 * gets a JPEG computed from the URL (its size letter sets the size, its name the colours and the
 * shape), and any other URL gets 404. Nothing leaves the machine.
 */
public final class PhotoServer extends URLStreamHandler {

    private static final String SITE = ".staticflickr.com";

    /**
     * Puts the server in place for http and https; a second call in the same JVM changes nothing.
     */
    public static void install() {
        try {
            URL.setURLStreamHandlerFactory(protocol ->
                    "http".equals(protocol) || "https".equals(protocol) ? new PhotoServer() : null);
        } catch (Error alreadyInstalled) {
            // The JVM keeps the first factory; it answers the same way.
        }
    }

    @Override
    protected URLConnection openConnection(URL url) {
        return new Connection(url);
    }

    /**
     * The photo for a URL such as .../7627/16807674425_4e363ac2a2_b_d.jpg: m is 240 px on the
     * longer side, b 1024 and o 1600; the name's hash picks portrait or landscape and the colours.
     * Null for a URL that is not a photo of the site.
     */
    static byte[] render(URL url) throws IOException {
        String path = url.getPath();
        if (!url.getHost().endsWith(SITE) || !path.matches(".*_[a-z]_d\\.jpg")) {
            return null;
        }
        char size = path.charAt(path.length() - 7);
        int longer = size == 'm' ? 240 : size == 'o' ? 1600 : 1024;
        int hash = path.hashCode();
        int width = (hash & 1) == 0 ? longer : longer * 3 / 4;
        int height = (hash & 1) == 0 ? longer * 3 / 4 : longer;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(hash & 0xffffff));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(~hash & 0xffffff));
        g.fillOval(width / 4, height / 4, width / 2, height / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static final class Connection extends HttpURLConnection {
        private byte[] body;

        Connection(URL url) {
            super(url);
        }

        @Override
        public void connect() throws IOException {
            if (!connected) {
                body = render(url);
                connected = true;
            }
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return body == null ? HTTP_NOT_FOUND : HTTP_OK;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            if (body == null) {
                throw new FileNotFoundException(url.toString());
            }
            return new ByteArrayInputStream(body);
        }

        @Override
        public int getContentLength() {
            return body == null ? -1 : body.length;
        }

        @Override
        public String getContentType() {
            return "image/jpeg";
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
