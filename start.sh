#!/usr/bin/env bash
# Starts the stand-in platform server (stubs/server) and the app under Robolectric, from the launcher.
# ./start.sh shows the first screen; ./start.sh agree ticks the agreement and enters, then shows the main screen.
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8089}
java stubs/server/PlatformServer.java "$port" &
server=$!
trap 'kill $server' EXIT
mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    -Dapp.jvm.args="-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=$port -Dstart.agree=$([ "${1:-}" = agree ] && echo true || echo false)"
