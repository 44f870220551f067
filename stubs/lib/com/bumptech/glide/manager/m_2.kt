// Stand-in for Glide's RequestManagerTreeNode under its R8 name: a marker, as its only implementer has no descendants.
package com.bumptech.glide.manager

interface m_2
