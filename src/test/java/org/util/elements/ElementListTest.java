/*
 * Checks ElementList on three jsoup paragraphs. deepCopy gives new Element objects, so changing
 * the copy leaves the list unchanged. toJoinedString puts a newline between texts, so the empty
 * paragraph becomes an empty line.
 */
package org.util.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.jsoup.Jsoup;
import org.junit.Test;

public class ElementListTest {

    @Test
    public void deepCopyClonesEachElementAndTextsJoinWithNewlines() {
        ElementList list = new ElementList(Jsoup.parse("<p>one</p><p></p><p>two <b>three</b></p>").select("p"));
        ElementList copy = list.deepCopy();
        assertEquals(list.toJoinedString(), copy.toJoinedString());
        assertNotSame(list.get(2), copy.get(2));
        copy.get(0).text("changed");
        assertEquals("one", list.get(0).text());
        assertEquals("one\n\ntwo three", list.toJoinedString());
    }
}
