// Stand-in for the Facebook Audience Network SDK: any ad object handed to a listener.
package com.facebook.ads;

public interface Ad {
}
