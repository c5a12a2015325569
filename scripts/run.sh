#!/usr/bin/env bash
# The start command: runs the app under Robolectric (its host here) with the given steps.
# Usage: scripts/run.sh [.ActivityClass] STEP...   (see README.md)
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/run
args=$(printf '%s\037' "$@")
exec mvn -q -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false -Dhost.args="$args" -DtrimStackTrace=false
