/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.taldatec.beenews.adapter;

class EmptyHolder {


}
