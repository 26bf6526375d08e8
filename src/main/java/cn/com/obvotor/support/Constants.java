/*
 * A final class with no members.
 */
package cn.com.obvotor.support;

public final class Constants {
}
