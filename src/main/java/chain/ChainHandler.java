package chain;

import java.io.IOException;

/**
 * Writes one object through the context it is given.
 */
public interface ChainHandler {
    void handle(Object obj, Object context) throws IOException;
}
