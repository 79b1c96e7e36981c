#!/bin/sh
# Stands in for the publisher's servers: compiles and starts ContentServer (see README.md).
# Usage: stubs/server/run.sh [http-port] [https-port]   (from the project root; defaults 80 443)
set -e
cd "$(dirname "$0")/../.."
OUT=target/stub-server
mkdir -p "$OUT/classes"
javac -d "$OUT/classes" stubs/server/ContentServer.java
exec java -cp "$OUT/classes" server.ContentServer stubs/server/content "${1:-80}" "${2:-443}" "$OUT" stubs/server/hosts
