#!/bin/sh
# Starts the app under Robolectric against the stub API server (see README.md). Extra arguments
# go to Maven, e.g. -Dezcitizen.lat=16.0790 -Dezcitizen.lng=108.2200 -Dezcitizen.ward="Phường Thạch Thang"
cd "$(dirname "$0")"
exec mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
