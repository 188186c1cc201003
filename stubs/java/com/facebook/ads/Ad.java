/* Stand-in for the Facebook Audience Network ad SDK, an outside ad service (see README). */
package com.facebook.ads;

public interface Ad {
}
