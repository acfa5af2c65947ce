/* Stand-in for the engine's native library "apollo", loaded by MainActivity's System.loadLibrary("apollo"). */
