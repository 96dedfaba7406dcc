package app.resources;
