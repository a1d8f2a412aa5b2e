// Stand-in for AndEngine's GLState: the GL state handed to drawing; there is no GL here.
package org.andengine.opengl.util;

public class GLState {
}
