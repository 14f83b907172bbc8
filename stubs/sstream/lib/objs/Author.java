/*
 * Stand-in for the magazine stream SDK's author of a story item (see SStreamContentManager).
 */
package sstream.lib.objs;

public class Author {
    private final String mName;
    private final Image mAvatar;

    public Author(String name, Image avatar) {
        mName = name;
        mAvatar = avatar;
    }

    public String getName() {
        return mName;
    }

    public Image getAvatar() {
        return mAvatar;
    }
}
