// Stand-in for Glide's RequestManagerTreeNode: a marker, as its only implementer has no descendants.
package com.bumptech.glide.manager

interface TreeNode
