/*
 * Joins Lottie's DrawingContent with TreeNode and declares nothing of its own.
 */
package app.util;

import com.airbnb.lottie.animation.content.DrawingContent;

public  interface PlayerCompat extends DrawingContent, TreeNode
{
}
