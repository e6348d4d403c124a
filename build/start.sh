#!/usr/bin/env bash
# Starts the app under Robolectric (its host here) from the launcher and reports the screen it settles on.
# Usage: build/start.sh                      the launcher (Application, then the MAIN/LAUNCHER activity)
#        build/start.sh 'scheme://host/path'  a deep link, sent as another app would
#        build/start.sh com.x.SomeActivity     a named activity
#        a second argument fills the stand-in server: path=file,path=file,...
# Prints "start: settled on <activity>" and writes target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
  -Dstart.target="${1:-}" -Dstart.data="${2:-}" -Dsurefire.useFile=false 2>&1 | grep -E '^start:|Exception|Error' || true
