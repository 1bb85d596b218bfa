// Stand-in for the comScore SDK's VceOwner (no registry serves the SDK): the type that owns a
// VceWebViewClient.
package com.comscore.android.vce;

interface VceOwner {
}
