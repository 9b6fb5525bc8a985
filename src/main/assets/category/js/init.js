/* Guide article page: nothing to set up (links are ignored by the app). */
