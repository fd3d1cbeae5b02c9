/*
 * Named node contract with a collect hook taking two node lists.
 */
package app.util;

import java.util.List;

public interface TreeNode {
    void collect(List<TreeNode> list, List<TreeNode> list2);

    String getName();
}
