/* Stand-in backend: serves the placeholder images in img/ (GET /img/<name>.png). */
package standin;

import java.io.File;
import java.nio.file.Files;

public final class Images {
    public static void register(StandIn s) {
        s.route("GET", "/img/", req -> {
            File f = new File(new File(StandIn.HOME, "img"), req.tail("/img/"));
            return f.isFile() ? new Reply(200, "image/png", Files.readAllBytes(f.toPath()))
                    : Reply.status(404, "no image");
        });
    }
}
