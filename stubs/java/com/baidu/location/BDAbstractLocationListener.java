// Small stand-in for the Baidu location SDK (com.baidu.location), which no registry serves.
package com.baidu.location;

/** The SDK's newer listener type; {@link LocationClient} takes it like a {@link BDLocationListener}. */
public abstract class BDAbstractLocationListener implements BDLocationListener {
}
