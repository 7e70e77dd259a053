// Stand-in for the ad-mediation SDK's placement scene, which its listeners receive.
package com.mitavio.sdk.utils.model;

public class Scene {
}
