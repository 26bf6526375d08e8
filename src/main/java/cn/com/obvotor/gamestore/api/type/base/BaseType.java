package cn.com.obvotor.gamestore.api.type.base;

import java.io.Serializable;

/**
 * Marker of every API type. Serializable, so items travel in Intent extras and Bundles.
 */
public interface BaseType extends Serializable {
}
