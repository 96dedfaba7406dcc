package resources;
