// Stand-in for AndEngine's VertexBufferObjectManager: shapes are handed it; there are no GL buffers here.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
