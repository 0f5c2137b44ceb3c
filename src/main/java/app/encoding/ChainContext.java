/*
 * Declares encoding of object or long fields by descriptor, each call returning a context for
 * chaining.
 */
package app.encoding;

import java.io.IOException;

public interface ChainContext {

  ChainContext encodeObject(FieldDescriptor descriptor, Object field) throws IOException;

  ChainContext encodeLong(FieldDescriptor descriptor, long field) throws IOException;
  
}
