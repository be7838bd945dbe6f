/*
 * A list of jsoup Elements that clones each element when copied and prints as the elements' text,
 * one per line.
 */
package org.util.elements;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Element;

public class ElementList extends ArrayList<Element> {
    public ElementList() {
        super();
    }

    public ElementList(int initialCapacity) {
        super(initialCapacity);
    }

    public ElementList(List<Element> elements) {
        super(elements);
    }

    /**
     * Builds a new list with each element passed through clone(), keeping the original order.
     */
    public ElementList deepCopy() {
        ElementList copy = new ElementList(size());
        for(Element e : this)
            copy.add(e.clone());
        return copy;
    }

    @Override
    public Object clone() {
        // Overrides ArrayList's shallow clone, so cloning also copies every element.
        return deepCopy();
    }

    public String toJoinedString() {
        StringBuilder builder = new StringBuilder();
        for(Element e : this) {
            // The check is on builder length, not on position, so leading elements with empty text
            // add no separator. Texts "", "a", "b" give "a\nb", and an empty list gives "".
            if(builder.length() != 0)
                builder.append("\n");
            builder.append(e.text());
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return toJoinedString();
    }
}
