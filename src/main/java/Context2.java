// The context that Environment's access checks are given.
class Context2 {
}
