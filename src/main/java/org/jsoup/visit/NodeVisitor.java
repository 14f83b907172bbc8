/*
 * Callback interface with two hooks, head and tail, each given a node and its integer depth.
 */
package org.jsoup.visit;

import org.jsoup.nodes.k;

public interface NodeVisitor {
    void head(k node, int depth);

    void tail(k node, int depth);
}
