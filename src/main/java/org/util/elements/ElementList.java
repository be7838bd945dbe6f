package org.util.elements;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.h;

public class ElementList extends ArrayList<h> {
    public ElementList() {
        super();
    }

    public ElementList(int initialCapacity) {
        super(initialCapacity);
    }

    public ElementList(List<h> elements) {
        super(elements);
    }

    /**
     * Builds a new list with each element passed through h(), keeping the original order.
     */
    public ElementList deepCopy() {
        ElementList copy = new ElementList(size());
        for(h e : this)
            copy.add(e.h());
        return copy;
    }

    /**
     * Returns an ElementList from deepCopy instead of ArrayList's shallow copy.
     */
    @Override
    public Object clone() {
        return deepCopy();
    }

    public String toJoinedString() {
        StringBuilder builder = new StringBuilder();
        for(h e : this) {
            // The separator depends on builder length, so leading elements that yield empty text
            // add no newline. An empty list gives "".
            if(builder.length() != 0)
                builder.append("\n");
            builder.append(e.z_());
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return toJoinedString();
    }
}
