// Stand-in for the ad SDK (com.google.ads), an ad service that is not rebuilt here: a request
// that carries nothing, since there is no ad server.
package com.google.ads;

public class AdRequest {
}
