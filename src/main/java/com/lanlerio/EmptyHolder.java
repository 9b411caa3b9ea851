package com.lanlerio;

/**
 * Package-private class with no fields, constructors beyond the default, or methods.
 */
class EmptyHolder {

}
