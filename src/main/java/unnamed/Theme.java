package unnamed;

import java.io.IOException;

/**
 * The toolkit's pictures, read from /ui/<name>.png.
 */
public final class Theme {

    public final Icon getImage(String name) throws IOException {
        // Each call reads the file again, since nothing is cached here.
        return Icon.load("/ui/" + name + ".png");
    }
}
