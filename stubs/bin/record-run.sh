#!/bin/sh
# Stand-in for the application the updater launches and for the updater and installer
# binaries the update site hands out: records that it ran and exits 0.
# Appends one line "<time> <its own path> <arguments...>" to "$0.ran" (beside itself)
# and prints the same line.

line="$(date '+%Y-%m-%dT%H:%M:%S%z') $0 $*"
# keep the record on one line even if an argument holds a newline
line=$(printf '%s' "$line" | tr '\n' ' ')
printf '%s\n' "$line" >> "$0.ran"
printf '%s\n' "$line"
exit 0
