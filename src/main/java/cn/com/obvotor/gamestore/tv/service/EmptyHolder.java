/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.com.obvotor.gamestore.tv.service;

class EmptyHolder {
}
