/*
 * Callback for code that walks a list of TreeNode through a ListIterator.
 */
package app.util;

import java.util.ListIterator;

interface ListVisitor {

    void process(ListIterator<TreeNode> iterator);
}
