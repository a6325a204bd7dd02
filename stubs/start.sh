#!/bin/sh
# Starts the built service on this machine, in place of its Windows host: lays out target/run with
# layout.sh and runs the jar there with target/run/bin first on PATH, passing its arguments on.
set -e
cd "$(dirname "$0")/.."
sh stubs/layout.sh target/run
cd target/run
PATH="$PWD/bin:$PATH" exec java -jar ../uipath-interface-0.0.1-SNAPSHOT.jar "$@"
