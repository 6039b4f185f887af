// The Cordova bridge that module pages include. This build's web container is a stand-in
// (stubs/org/apache/cordova) that does not rebuild the plugin bridge, so this file defines nothing.
