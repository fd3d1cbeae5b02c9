package app.util;

/**
 * Marker interface that combines the node types.
 */
public  interface PlayerCompat extends PlayerNode, TreeNode
{
}
